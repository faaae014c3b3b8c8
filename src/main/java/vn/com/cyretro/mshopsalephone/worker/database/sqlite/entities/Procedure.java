/*
 * Mutable bean grouping a procedure's name, owner, comment and body text with its list of
 * Parameter objects; each getter returns the stored reference as is.
 */
package vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities;

import java.util.List;

public class Procedure {
    private String Body;

    private String Comment;

    private String Name;

    private String Owner;

    /**
     * Null until setParameters is called; the stored list is the caller's own, so later changes to
     * it show through getParameters.
     */
    private List<Parameter> Parameters;

    public String getBody() {
        return Body;
    }

    public String getComment() {
        return Comment;
    }

    public String getName() {
        return Name;
    }

    public String getOwner() {
        return Owner;
    }

    public List<Parameter> getParameters() {
        return Parameters;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public void setParameters(List<Parameter> parameters) {
        Parameters = parameters;
    }
}
