/*
 * Checks that a CompressedObjectBuffer holding a three-element Vector survives Java serialization
 * through a byte array. On the receiving side, it appends those elements in their original order
 * to a Vector that already holds content.
 */
package net.taldatec.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A batch sent through the notifier stream comes back as its single elements.
 */
public class CompressedObjectBufferTest
{
    @Test
    void vectorComesBackElementByElement() throws Exception
    {
        Vector<Serializable> vo = new Vector<Serializable>(Arrays.asList("cache", Integer.valueOf(5), Byte.valueOf((byte) 1)));
        CompressedObjectBuffer cb = new CompressedObjectBuffer();
        cb.setObject(vo, true);

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream oout = new ObjectOutputStream(bout);
        // Serializing to bytes and reading back means the assertion checks the buffer's serialized
        // form, not the instance that was filled.
        oout.writeUnshared(cb);
        oout.close();
        ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(bout.toByteArray()));
        CompressedObjectBuffer received = (CompressedObjectBuffer) oin.readUnshared();

        Vector<Serializable> out = new Vector<Serializable>();
        // This existing element shows that getObjects adds to the target Vector rather than
        // replacing its content.
        out.add("before");
        received.getObjects(out);
        assertEquals(Arrays.asList("before", "cache", Integer.valueOf(5), Byte.valueOf((byte) 1)), out);
    }
}
