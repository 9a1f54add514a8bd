// Stands in for Morpheus (at.rags.morpheus), which is not served: the registry of JSON:API type
// names and the classes their resources become.
package at.rags.morpheus;

import java.util.HashMap;
import java.util.Map;

public class Deserializer {
    static final Map<String, Class<?>> classes = new HashMap<>();

    public static void registerResourceClass(String typeName, Class<?> resourceClass) {
        classes.put(typeName, resourceClass);
    }
}
