// Stands in for Morpheus (at.rags.morpheus), which is not served: marks a field that Morpheus fills
// from the resource's "relationships" entry of that name.
package at.rags.morpheus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Annotations {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Relationship {
        String value();
    }
}
