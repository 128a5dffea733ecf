/*
 * Stand-in for OneSignal push notifications (com.onesignal, not rebuilt): the builder takes the
 * options the app sets and init registers nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        OSInFocusDisplayOption displayOption;
        boolean unsubscribeWhenDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        /** No push service is reached. */
        public void init() {
        }
    }
}
