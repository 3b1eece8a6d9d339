package com.orhanobut.logger;

/**
 * Interface for a registry of {@link d_2} instances.
 */
public interface i_2 {

    /**
     * Registers a provider; h_2 rejects null and keeps duplicates.
     */
    void a(d_2 provider);

    /**
     * Clears all registered providers.
     */
    void b();
}
