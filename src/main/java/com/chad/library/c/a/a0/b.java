package com.chad.library.c.a.a0;

import androidx.annotation.Nullable;

/**
 * Both methods take holders that may be null, so implementations must accept null.
 */
public interface b {
    void a(@Nullable h recyclerHolder);
    void b(@Nullable j recyclerHolder);
}
