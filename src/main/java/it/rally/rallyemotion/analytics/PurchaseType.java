package it.rally.rallyemotion.analytics;

public enum PurchaseType {
    SINGLE, SUBSCRIPTION, FREE;

    /**
     * @return The type of that name, whatever its case, or null.
     */
    public static PurchaseType fromString(String name) {
        // A null name matches nothing, because equalsIgnoreCase(null) is false.
        for (PurchaseType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
