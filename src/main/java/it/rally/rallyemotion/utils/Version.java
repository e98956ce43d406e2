/*
 * A three-part version number, compared part by part with major first; the two-part constructor
 * and parsing fill absent parts with zero. Equality follows compareTo, and equal versions hash
 * alike.
 */
package it.rally.rallyemotion.utils;

/**
 * A version of the form major.minor.revision.
 */
public class Version implements Comparable<Version> {
    private final int[] _parts;

    public Version(int major, int minor) {
        this(major, minor, 0);
    }

    public Version(int major, int minor, int revision) {
        _parts = new int[] { major, minor, revision };
    }

    /**
     * Parses "30.0.1"; a missing or unreadable part is 0.
     */
    public static Version fromString(String version) {
        final int[] parts = new int[3];
        // A null string gives no parts, so the result is 0.0.0.
        final String[] strings = version == null ? new String[0] : version.split("\\.");
        for (int i = 0; i < parts.length && i < strings.length; i++) {
            try {
                parts[i] = Integer.parseInt(strings[i].trim());
            } catch (NumberFormatException e) {
                parts[i] = 0;
            }
        }
        return new Version(parts[0], parts[1], parts[2]);
    }

    @Override
    public int compareTo(Version other) {
        for (int i = 0; i < _parts.length; i++) {
            if (_parts[i] != other._parts[i]) {
                // Yields only -1 or 1; for example, 1.10.0 against 1.9.5 matches on major, then 10
                // beats 9, giving 1.
                return _parts[i] < other._parts[i] ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && compareTo((Version) other) == 0;
    }

    @Override
    public int hashCode() {
        return (_parts[0] * 31 + _parts[1]) * 31 + _parts[2];
    }

    @Override
    public String toString() {
        return _parts[0] + "." + _parts[1] + "." + _parts[2];
    }
}
