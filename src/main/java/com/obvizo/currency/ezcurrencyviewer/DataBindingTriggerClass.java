/*
 * An empty public class: it declares no members and holds no state.
 */
package com.obvizo.currency.ezcurrencyviewer;

public class DataBindingTriggerClass {
}
