/*
 * Builds an object from JSON text by reflection. fromObject creates the instance and walks its
 * annotated fields. convert turns each JSON value into the field's declared type, calling
 * fromObject again for nested objects and itself for list elements. Malformed text, a missing
 * constructor or a value of the wrong shape ends in an exception, not a partial result.
 */
package json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a new object's JsonField fields from JSON text. An absent key leaves the field's default;
 * an object or array read into a String field is kept as its JSON text.
 */
public class JsonParser {

    /**
     * JSONObject's constructor throws JSONException on text that is not a JSON object, such as a
     * top-level array.
     */
    public static Object fromJson(String json, Class<?> type) throws Exception {
        return fromObject(new JSONObject(json), type);
    }

    private static Object fromObject(JSONObject object, Class<?> type) throws Exception {
        // The type needs an accessible no-argument constructor, since newInstance takes no
        // arguments.
        Object target = type.getDeclaredConstructor().newInstance();
        // getFields covers public fields only, inherited ones included, so a private annotated
        // field is never filled.
        for (Field field : type.getFields()) {
            JsonField annotation = field.getAnnotation(JsonField.class);
            if (annotation == null || !object.has(annotation.key()) || object.isNull(annotation.key())) {
                continue;
            }
            // Field.set unboxes for primitive fields, so an Integer from convert lands in an int
            // field.
            field.set(target, convert(object.get(annotation.key()), field.getType(), field.getGenericType()));
        }
        return target;
    }

    private static Object convert(Object value, Class<?> type, Type generic) throws Exception {
        if (type == String.class) {
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            // Numbers are narrowed, so 3.9 becomes 3; a string such as "12" is parsed, and one
            // like "abc" throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            // Any string other than true, in any case, reads as false, so "yes" gives false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        } else if (type == String[].class) {
            // The value must be a JSON array, else the cast throws ClassCastException.
            JSONArray array = (JSONArray) value;
            String[] result = new String[array.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = array.getString(i);
            }
            return result;
        } else if (List.class.isAssignableFrom(type)) {
            // The element type comes from the field's generic signature, so it must be a plain
            // class as in List<String>; a raw List or a List<List<String>> makes a cast throw. The
            // ArrayList built here must fit the field's declared type.
            Type element = ((ParameterizedType) generic).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(convert(array.get(i), (Class<?>) element, element));
            }
            return result;
        }
        // Every other type is read as a nested object, so the value must be a JSON object.
        return fromObject((JSONObject) value, type);
    }
}
