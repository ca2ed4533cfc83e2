package com.obvizo.Intfs;

import java.util.Date;

/**
 * Supplies the current date, so a caller can pass Date::new or a fixed date.
 */
public interface IDateProvider {
    Date apply();
}
