/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.norvotia.voa;

public final class VOAApp_ComponentTreeDeps {
}
