// Stand-in for the advertising/analytics SDK: an analytics event holding the values it is given.
package org.telratro.sdk.api;

import java.util.Arrays;

public class CustomEvent {
    private final String[] values;

    public CustomEvent(String... values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "CustomEvent" + Arrays.toString(values);
    }
}
