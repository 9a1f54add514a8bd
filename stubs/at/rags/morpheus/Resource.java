// Stands in for Morpheus (com.xamoom.android:morpheus, at.rags.morpheus), which is not served: the
// base class of JSON:API resources, holding the resource's id.
package at.rags.morpheus;

public class Resource {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
