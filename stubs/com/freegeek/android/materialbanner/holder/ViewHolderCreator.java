// Stand-in for MaterialBanner's ViewHolderCreator: makes one holder per page.
package com.freegeek.android.materialbanner.holder;

public interface ViewHolderCreator<H> {
    H createHolder();
}
