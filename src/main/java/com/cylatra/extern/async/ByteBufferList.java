package com.cylatra.extern.async;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A batch of buffers.
 */
public class ByteBufferList extends ArrayList<ByteBuffer> {
}
