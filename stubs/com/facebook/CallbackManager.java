// Stand-in for the Facebook SDK (facebook-core) CallbackManager: hands an activity result to the login or share
// request that started the activity with that request code.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Requests();
        }
    }

    /** Stand-in: what a started Facebook activity's result goes to. */
    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    /** Stand-in: the CallbackManager that LoginManager and ShareDialog register their requests with. */
    final class Requests implements CallbackManager {
        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        public void register(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = handlers.get(requestCode);
            if (handler == null) return false;
            handler.onResult(resultCode, data);
            return true;
        }
    }
}
