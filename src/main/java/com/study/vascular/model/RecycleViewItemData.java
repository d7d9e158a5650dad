/*
 * List item wrapper pairing an id and a view type with an arbitrary payload. Equality and hash use
 * only the id, so items with the same id but different data or type are equal; a HashSet keeps
 * only the first, and two null ids also match.
 */
package com.study.vascular.model;

import java.util.Objects;

public class RecycleViewItemData {
    private String id;
    private Object data;
    private int type;

    public RecycleViewItemData(String id, Object data, int type) {
        this.id = id;
        this.data = data;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecycleViewItemData && Objects.equals(id, ((RecycleViewItemData) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
