/*
 * An ORMLite data persister that stores a FolioPart reference as its localStorageId string and
 * restores it by looking that id up again. Writing keeps only the id. Reading tries the Article
 * DAO first and then the OtherFolioPart DAO, so a FolioPart field can hold either subtype.
 */
package it.rally.rallyemotion.persistence.datatypes;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.misc.SqlExceptionUtil;
import com.j256.ormlite.support.DatabaseResults;

import it.rally.rallyemotion.model.Article;
import it.rally.rallyemotion.model.FolioPart;
import it.rally.rallyemotion.model.OtherFolioPart;

import java.lang.reflect.Field;
import java.sql.SQLException;

public class FolioPartType extends BaseDataType {

	private static final FolioPartType _singleton = new FolioPartType();
	private static final String[] _associatedClassNames = new String[]{"it.rally.rallyemotion.model.FolioPart"};

	private FolioPartType() {
		super(SqlType.STRING, new Class<?>[0]);
	}

	protected FolioPartType(SqlType sqlType, Class<?>[] classes) {
		super(sqlType, classes);
	}

	public static FolioPartType getSingleton() {
		return _singleton;
	}

	@Override
	public String[] getAssociatedClassNames() {
		return _associatedClassNames;
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		String localStorageId = (String) sqlArg;
		// Article is tried first. An id found in neither table raises SQLException instead of
		// returning null.
		FolioPart folioPart = Article.getDao().queryForId(localStorageId);
		if (folioPart == null) {
			folioPart = OtherFolioPart.getDao().queryForId(localStorageId);
			if (folioPart == null) {
				throw new SQLException("Could not find FolioPart for id: " + localStorageId);
			}
		}
		return folioPart;
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
		try {
			FolioPart folioPart = (FolioPart) javaObject;
			// A null part is stored as NULL. A value that is not a FolioPart fails the cast and is
			// rethrown as SQLException.
			return (folioPart == null ? null : folioPart.getLocalStorageId());
		} catch (Exception e) {
			throw SqlExceptionUtil.create("Could not serialize FolioPart: " + javaObject, e);
		}
	}

	@Override
	public Object parseDefaultString(FieldType fieldType, String defaultStr) throws SQLException {
		// Columns of this type cannot declare a default value; any attempt fails when the default
		// is parsed.
		throw new SQLException("Default values for FolioPart types are not supported");
	}

	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
		// Reads the raw id string, which ORMLite then hands to sqlArgToJava to resolve the part.
		return results.getString(columnPos);
	}

	@Override
	public boolean isValidForField(Field field) {
		return FolioPart.class.isAssignableFrom(field.getType());
	}

	@Override
	public boolean isComparable() {
		return true;
	}

	@Override
	public Class<?> getPrimaryClass() {
		return FolioPart.class;
	}

	@Override
	public boolean isAppropriateId() {
		// In ORMLite this stops a FolioPart field from being used as the id column.
		return false;
	}
}
