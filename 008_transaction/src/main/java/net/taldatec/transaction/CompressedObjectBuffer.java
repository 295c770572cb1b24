package net.taldatec.transaction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Carries one serialized object, usually a Vector of objects, as a (deflated) byte array, so the
 * notifier can send a batch in one compressed piece.
 */
public class CompressedObjectBuffer implements Serializable
{
    private static final long serialVersionUID = 1L;

    private byte[] data = null;
    private boolean compressed = false;

    public CompressedObjectBuffer()
    {
    }

    /**
     * Serializes o into the buffer, deflated if compress is set.
     */
    public void setObject(Serializable o, boolean compress) throws IOException
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        OutputStream out = compress ? new DeflaterOutputStream(bout) : bout;
        ObjectOutputStream oout = new ObjectOutputStream(out);
        oout.writeObject(o);
        // Closing finishes the deflater and flushes the object stream; reading bout earlier would
        // miss the tail of the data.
        oout.close();
        data = bout.toByteArray();
        // Stored with the data so getObjects knows whether to inflate.
        compressed = compress;
    }

    /**
     * Appends the buffered objects to out: the elements of a buffered collection one by one, any
     * other object as it is.
     */
    public void getObjects(Vector<Serializable> out) throws IOException, ClassNotFoundException
    {
        // Before any setObject call, data is null and this fails.
        InputStream in = new ByteArrayInputStream(data);
        if (compressed)
        {
            in = new InflaterInputStream(in);
        }
        ObjectInputStream oin = new ObjectInputStream(in);
        try
        {
            Object o = oin.readObject();
            // Only one level is unpacked: a Vector of Vectors yields the inner Vectors. Every
            // element must be Serializable, or the cast fails.
            if (o instanceof Collection)
            {
                for (Object e : (Collection<?>) o)
                {
                    out.add((Serializable) e);
                }
            }
            else
            {
                out.add((Serializable) o);
            }
        }
        finally
        {
            oin.close();
        }
    }
}
