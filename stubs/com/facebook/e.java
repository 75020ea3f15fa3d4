// Stand-in for Facebook's callback (a social service, not rebuilt): a(result) on success, a() on cancel, b() on error.
package com.facebook;

public interface e<RESULT> {
    void a(RESULT result);

    void a();

    void b();
}
