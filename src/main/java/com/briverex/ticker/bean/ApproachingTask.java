/*
 * Stored row that marks a moment as nearing its target, with a creation time, an ignore flag and
 * flags for whether the first and last alerts went out. The moment ToOne links the row to its
 * Moment and is written by ApproachingTaskCursor.
 */
package com.briverex.ticker.bean;

import org.joda.time.DateTime;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * Marks a moment whose target is near; its id is the moment's id.
 */
@Entity
public class ApproachingTask {
    /**
     * ApproachingTaskCursor.put sets this store; the ToOne needs it to load its target later.
     * Being transient, it is left out of Java serialization.
     */
    transient BoxStore __boxStore;

    /**
     * assignable lets the caller choose the id instead of the store, so a row can take its
     * moment's id; 0 still asks for a new one.
     */
    @Id(assignable = true)
    private long id;

    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    private DateTime createAt;

    private boolean ignore;

    private boolean firstAlerted;

    private boolean lastAlerted;

    public ToOne<Moment> moment = new ToOne<>(this, ApproachingTask_.moment);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DateTime getCreateAt() {
        return createAt;
    }

    public void setCreateAt(DateTime createAt) {
        this.createAt = createAt;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public boolean isFirstAlerted() {
        return firstAlerted;
    }

    public void setFirstAlerted(boolean firstAlerted) {
        this.firstAlerted = firstAlerted;
    }

    public boolean isLastAlerted() {
        return lastAlerted;
    }

    public void setLastAlerted(boolean lastAlerted) {
        this.lastAlerted = lastAlerted;
    }
}
