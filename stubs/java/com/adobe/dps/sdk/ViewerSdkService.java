// Stand-in for the viewer SDK library's service, which is outside code that cannot be had here.
// The application module only names it and its binder; nothing calls them.
package com.adobe.dps.sdk;

public class ViewerSdkService {
    public static class SdkBinder {
    }
}
