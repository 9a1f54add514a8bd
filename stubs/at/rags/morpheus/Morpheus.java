// Stands in for Morpheus (at.rags.morpheus), which is not served: a JSON:API parser. Each resource
// of a "data" array and of "included" whose type is registered with Deserializer becomes an
// instance of its class, its "attributes" mapped by Gson onto the fields (names or
// @SerializedName); List fields marked @Relationship get the resources of the relationship's "data"
// array, found by type and id among the parsed ones (a bare instance with only the id when not
// included). Unregistered types are left out; a "data" object gives no resources.
package at.rags.morpheus;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Morpheus {
    private final Gson gson = new Gson();
    private final Map<String, Resource> parsed = new HashMap<>();
    private final Map<Resource, JsonObject> relationships = new HashMap<>();

    public JsonApiObject parse(String json) throws Exception {
        JsonObject document = JsonParser.parseString(json).getAsJsonObject();
        JsonApiObject result = new JsonApiObject();
        JsonElement data = document.get("data");
        if (document.has("included")) {
            for (JsonElement e : document.getAsJsonArray("included")) {
                create(e.getAsJsonObject());
            }
        }
        if (data != null && data.isJsonArray()) {
            result.resources = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray()) {
                Resource r = create(e.getAsJsonObject());
                if (r != null) result.resources.add(r);
            }
        }
        for (Map.Entry<Resource, JsonObject> e : relationships.entrySet()) {
            link(e.getKey(), e.getValue());
        }
        return result;
    }

    private Resource create(JsonObject json) {
        Class<?> cls = Deserializer.classes.get(json.get("type").getAsString());
        if (cls == null) return null;
        JsonObject attributes = json.has("attributes") ? json.getAsJsonObject("attributes") : new JsonObject();
        Resource r = (Resource) gson.fromJson(attributes, cls);
        r.setId(json.get("id").getAsString());
        parsed.put(json.get("type").getAsString() + "/" + r.getId(), r);
        if (json.has("relationships")) relationships.put(r, json.getAsJsonObject("relationships"));
        return r;
    }

    private void link(Resource r, JsonObject rels) throws IllegalAccessException {
        for (Class<?> c = r.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Annotations.Relationship rel = f.getAnnotation(Annotations.Relationship.class);
                JsonObject entry = rel == null ? null : rels.getAsJsonObject(rel.value());
                if (entry == null || !entry.has("data")) continue;
                List<Resource> found = new ArrayList<>();
                for (JsonElement e : entry.getAsJsonArray("data")) {
                    JsonObject id = e.getAsJsonObject();
                    Resource target = parsed.get(id.get("type").getAsString() + "/" + id.get("id").getAsString());
                    if (target == null) target = create(id);
                    if (target != null) found.add(target);
                }
                f.setAccessible(true);
                f.set(r, found);
            }
        }
    }
}
