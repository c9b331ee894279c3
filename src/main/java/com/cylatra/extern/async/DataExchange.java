/*
 * Joins the emitting and receiving sides into one two-way data type.
 */
package com.cylatra.extern.async;

public interface DataExchange extends DataEmitter, DataSink {
}
