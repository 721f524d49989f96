/*
 * Immutable value for the author of a photo, whose name may be null; two users are equal exactly
 * when their names are equal, with null matching null, and equal users hash alike.
 */
package ixvelio.app.remove.snapbg.data.editor.stock;

import java.util.Objects;

/**
 * The user who took a stock photo; the name may be missing.
 */
public final class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && Objects.equals(name, ((User) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
