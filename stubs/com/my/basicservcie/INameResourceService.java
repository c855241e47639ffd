/** Stand-in for the in-house framework (com.my.basicservcie): resources (clients of a service) looked up by name. */
package com.my.basicservcie;

public interface INameResourceService<T> {

    /** The resource with this name, or null when there is none. */
    T getResource(String name);
}
