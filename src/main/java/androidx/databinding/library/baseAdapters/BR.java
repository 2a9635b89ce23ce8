package androidx.databinding.library.baseAdapters;

/** The library BR carries the app's ids (the compiler regenerates it with them): those of com.briverex.ticker.db.BR. */
public class BR extends com.briverex.ticker.db.BR {
}
