/*
 * Immutable record of which named property changed on which source object, as dispatched by Folio
 * and LibraryModel.
 */
package it.rally.rallyemotion.model;

public class PropertyChange<T> {
    private final T _source;
    private final String _propertyName;

    public PropertyChange(T source, String propertyName) {
        _source = source;
        _propertyName = propertyName;
    }

    public T getSource() {
        return _source;
    }

    public String getPropertyName() {
        return _propertyName;
    }
}
