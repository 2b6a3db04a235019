/*
 * Event that carries a file's name, directory and full path to a LoadFileListener. The constructor
 * sets only the source, so all three strings stay null until their setters run.
 */
package xes.act.docset;

import java.util.EventObject;

public class LoadFileEvent extends EventObject {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    private String fname;
    private String dir;
    private String fullpath;

    public LoadFileEvent(Object source) {
        super(source);
    }

    public String getFname() {
        return fname;
    }

    public String getDir() {
        return dir;
    }

    public String getFullpath() {
        return fullpath;
    }

    public void setFname(String s) {
        fname = s;
    }

    public void setDir(String s) {
        dir = s;
    }

    public void setFullpath(String s) {
        fullpath = s;
    }
}
