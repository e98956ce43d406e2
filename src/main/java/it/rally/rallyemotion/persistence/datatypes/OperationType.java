/*
 * An ORMLite data persister that stores an Operation reference as its id string and restores it by
 * searching four operation tables. Writing keeps the id only for Persistable operations. Reading
 * keeps a per-thread set of the ids being read, so a nested read of the same operation selects
 * only its id column. This avoids loading that operation in full again and stops recursion between
 * an operation and the records that refer back to it.
 */
package it.rally.rallyemotion.persistence.datatypes;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.misc.SqlExceptionUtil;
import com.j256.ormlite.support.DatabaseResults;

import it.rally.rallyemotion.library.operation.FolioDownload;
import it.rally.rallyemotion.library.operation.FolioUpdate;
import it.rally.rallyemotion.library.operation.Operation;
import it.rally.rallyemotion.library.operation.SectionDownload;
import it.rally.rallyemotion.library.operation.SectionUpdate;
import it.rally.rallyemotion.persistence.Persistable;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class OperationType extends BaseDataType {

	private static final OperationType _singleton = new OperationType();
	private static final String[] _associatedClassNames = new String[]{"it.rally.rallyemotion.library.operation.Operation"};

	/**
	 * The ids of the operations that each thread is reading.
	 */
	private static final ThreadLocal<Set<String>> _reading = new ThreadLocal<Set<String>>() {
		// Each thread starts with its own empty set, so reads on different threads never see each
		// other's ids.
		@Override
		protected Set<String> initialValue() {
			return new HashSet<String>();
		}
	};

	private OperationType() {
		super(SqlType.STRING, new Class<?>[0]);
	}

	protected OperationType(SqlType sqlType, Class<?>[] classes) {
		super(sqlType, classes);
	}

	public static OperationType getSingleton() {
		return _singleton;
	}

	@Override
	public String[] getAssociatedClassNames() {
		return _associatedClassNames;
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		String id = (String) sqlArg;
		// An operation met again while this thread reads it, through the part that its section
		// download works on, is read with its id alone, which ends the cycle.
		final boolean idOnly = !_reading.get().add(id);
		// Worked case: reading section download "a" adds "a" and loads it in full. A field inside
		// it that refers back to "a" re-enters this method; add returns false there, so idOnly is
		// true and only the id column is selected. The outer call then removes "a".
		try {
			// try each persisted operation table in turn; null if none has the id
			Operation operation = query(SectionDownload.getDao(), id, idOnly);
			if (operation == null) {
				operation = query(SectionUpdate.getDao(), id, idOnly);
				if (operation == null) {
					operation = query(FolioDownload.getDao(), id, idOnly);
					if (operation == null) {
						operation = query(FolioUpdate.getDao(), id, idOnly);
					}
				}
			}
			return operation;
		} finally {
			// Only the call that added the id removes it. A nested id-only call leaves the id in
			// place, so the outer read stays marked until it finishes.
			if (!idOnly) {
				_reading.get().remove(id);
			}
		}
	}

	/**
	 * With idOnly, it builds a query that selects just the id column and returns the first match
	 * or null, leaving the other fields of the result unset. Otherwise queryForId loads the whole
	 * row.
	 */
	private static <T extends Operation> T query(Dao<T, String> dao, String id, boolean idOnly) throws SQLException {
		return idOnly ? dao.queryBuilder().selectColumns("id").where().idEq(id).queryForFirst() : dao.queryForId(id);
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
		try {
			Operation operation = (Operation) javaObject;
			// Null and non-Persistable operations are stored as NULL, since instanceof is false
			// for both.
			return operation instanceof Persistable ? operation.getId() : null;
		} catch (Exception e) {
			throw SqlExceptionUtil.create("Could not serialize Operation: " + javaObject, e);
		}
	}

	@Override
	public Object parseDefaultString(FieldType fieldType, String defaultStr) throws SQLException {
		throw new SQLException("Default values for Operation types are not supported");
	}

	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
		// Reads the raw id string, which ORMLite then passes to sqlArgToJava for the table search.
		return results.getString(columnPos);
	}

	@Override
	public boolean isValidForField(Field field) {
		return Operation.class.isAssignableFrom(field.getType());
	}

	@Override
	public boolean isComparable() {
		return false;
	}

	@Override
	public Class<?> getPrimaryClass() {
		return Operation.class;
	}

	@Override
	public boolean isAppropriateId() {
		// In ORMLite this stops an Operation field from being used as the id column.
		return false;
	}
}
