/*
 * Turns an object into JSON text by reflection. toValue passes strings, numbers, booleans and null
 * through unchanged and maps each collection to an array of converted items. Anything else becomes
 * an object of its public annotated fields, recursing into their values.
 */
package json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Writes an object's JsonField fields as JSON text; null fields are left out.
 */
public class JsonUtils {

    public static String toJson(Object object) throws Exception {
        return toValue(object).toString();
    }

    private static Object toValue(Object value) throws Exception {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        } else if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toValue(item));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        for (Field field : value.getClass().getFields()) {
            JsonField annotation = field.getAnnotation(JsonField.class);
            if (annotation != null) {
                // putOpt adds nothing for a null value. A later field with the same key replaces
                // the earlier one.
                object.putOpt(annotation.key(), toValue(field.get(value)));
            }
        }
        return object;
    }
}
