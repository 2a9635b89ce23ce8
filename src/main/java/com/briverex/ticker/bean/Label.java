/*
 * Stored label with a unique name, a synced flag and a to-many list of moments. LabelCursor writes
 * its columns and then the moment links, and Label_ maps the class to the stored name Tag.
 */
package com.briverex.ticker.bean;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.IndexType;
import io.objectbox.annotation.NameInDb;
import io.objectbox.annotation.Unique;
import io.objectbox.relation.ToMany;

/**
 * A user label; the store knows it as "Tag". Its moments relation is the one Moment.labels
 * links back to.
 */
@Entity
@NameInDb("Tag")
public class Label {
    transient BoxStore __boxStore;

    /**
     * Unique with a hash index, so a put of a second Label with a name already stored fails
     * instead of adding a row.
     */
    @Unique
    @Index(type = IndexType.HASH)
    private String name;

    /**
     * Not assignable: an id of 0 asks the store for a new id on put.
     */
    @Id
    private long id;

    private boolean synced;

    public ToMany<Moment> moments = new ToMany<>(this, Label_.moments);

    public Label() {
    }

    public Label(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
