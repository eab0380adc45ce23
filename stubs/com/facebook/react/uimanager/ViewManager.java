// Stand-in for React Native's ViewManager: creates the native view of one JS component type (tagged with its React
// tag, which view events carry) and applies JS props through the manager's @ReactProp setters.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.JavaMethodWrapper;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Event names this manager's views send, mapped to their JS registration names; null when none. */
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    public T createView(int reactTag, ThemedReactContext reactContext, ReadableMap props) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        if (props != null) {
            updateProperties(view, props);
        }
        return view;
    }

    /** Calls the @ReactProp setter of each prop (props without a setter are ignored, as JS-only ones). */
    public void updateProperties(T view, ReadableMap props) {
        ReadableMapKeySetIterator keys = props.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            for (Method method : getClass().getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(key) && method.getParameterCount() == 2) {
                    try {
                        method.invoke(this, view,
                                JavaMethodWrapper.convertArgument(props.getDynamic(key), method.getParameterTypes()[1]));
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException("Error setting prop " + key + " of " + getName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                }
            }
        }
    }
}
