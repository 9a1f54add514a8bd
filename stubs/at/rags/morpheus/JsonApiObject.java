// Stands in for Morpheus (at.rags.morpheus), which is not served: the parsed document, holding the
// resources of a "data" array or the one resource of a "data" object.
package at.rags.morpheus;

import java.util.List;

public class JsonApiObject {
    List<Resource> resources;
    Resource resource;

    public List<Resource> getResources() {
        return resources;
    }

    public Resource getResource() {
        return resource;
    }
}
