/*
 * Generic contract for inserting, fetching by id, and listing entities of type E.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

public interface Service<E> {
    void insert(Context context, E e);
    void get(Context context, Long id);
    void getAll(Context context);
}
