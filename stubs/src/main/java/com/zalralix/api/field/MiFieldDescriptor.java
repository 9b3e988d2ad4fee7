// Stand-in for the platform's field descriptor.
package com.zalralix.api.field;

public interface MiFieldDescriptor {
}
