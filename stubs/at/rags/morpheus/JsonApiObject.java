// Stands in for Morpheus (at.rags.morpheus), which is not served: the parsed document, holding the
// resources of its "data" array.
package at.rags.morpheus;

import java.util.List;

public class JsonApiObject {
    List<Resource> resources;

    public List<Resource> getResources() {
        return resources;
    }
}
