package it.rally.rallyemotion.library.preview;

public class PreviewLoadPriority {
    public enum LoadReason {
        IN_VIEW
    }

    /**
     * Gives the covers it is handed to the reason their previews are loaded for.
     */
    public static class PreviewLoadPriorityGenerator {
        private final LoadReason _loadReason;

        public PreviewLoadPriorityGenerator(LoadReason loadReason) {
            _loadReason = loadReason;
        }
    }
}
