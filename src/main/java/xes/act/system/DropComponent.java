/*
 * Declares one callback method that takes a name, an extension and a path as strings.
 */
package xes.act.system;

public interface DropComponent {
    void dropAdd(String name, String extension, String path);
}
