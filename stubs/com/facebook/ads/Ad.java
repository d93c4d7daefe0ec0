// Stand-in for the Audience Network SDK (com.facebook.ads), which only runs its code from a dex file
// loaded at run time: no ad ever loads here, and no listener is ever called back.
package com.facebook.ads;

public interface Ad {

    void destroy();
}
