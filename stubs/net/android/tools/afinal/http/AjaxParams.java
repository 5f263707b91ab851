// Stand-in for the afinal HTTP library's request parameters (not served): form fields in order.
package net.android.tools.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    public final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) params.put(key, value);
    }
}
