/*
 * Exercises an LMDB store through lmdbjava: three pairs are written in one write transaction, two
 * are deleted in a second, and the remaining one is read in a third. Strings become direct
 * ByteBuffers through s2bb and come back through bb2s, both using the platform default charset.
 */
package zalbevia.lmdb;

import java.io.File;
import java.nio.ByteBuffer;

import org.lmdbjava.Dbi;
import org.lmdbjava.DbiFlags;
import org.lmdbjava.Env;
import org.lmdbjava.Txn;

public class TestLMDB {
  public static void main(String[] args) throws Exception {
    File dir = new File("test");
    dir.mkdirs();

    Env<ByteBuffer> env = Env.create()
      .setMaxDbs(1000)
      .setMapSize(100 * 1024L * 1024L * 1024L)
      .setMaxReaders(128)
      .open(dir);

    Dbi<ByteBuffer> dbi = env.openDbi("test", DbiFlags.MDB_CREATE);

    System.out.println("Inserting Records...");
    Txn<ByteBuffer> txn = env.txnWrite();
    dbi.put(txn, s2bb("p1"), s2bb("Person 1"));
    dbi.put(txn, s2bb("p2"), s2bb("Person 2"));
    dbi.put(txn, s2bb("p3"), s2bb("Person 3"));
    txn.commit();
    txn.close();

    System.out.println("Deleting Record...");
    Txn<ByteBuffer> txn2 = env.txnWrite();
    dbi.delete(txn2, s2bb("p1"));
    dbi.delete(txn2, s2bb("p3"));
    txn2.commit();
    txn2.close();

    System.out.println("Getting Record...");
    Txn<ByteBuffer> txn3 = env.txnWrite();
    String p2 = bb2s(dbi.get(txn3, s2bb("p2")));
    System.out.println("p2: " + p2);
    // Closed without a commit, since this transaction only reads.
    txn3.close();

    dbi.close();
    env.close();
  }

  static public ByteBuffer s2bb(String s) {
    // size the buffer by encoded bytes, not chars, so multi-byte text fits
    byte[] bytes = s.getBytes();
    ByteBuffer bb = ByteBuffer.allocateDirect(bytes.length);
    bb.put(bytes);
    // Flipping sets the limit to the bytes written and the position to zero, so the whole key is
    // visible.
    return bb.flip();
  }

  static public String bb2s(ByteBuffer bb) {
    byte[] dst = new byte[bb.remaining()];
    // Copies from position to limit and advances the buffer's position.
    bb.get(dst);
    return new String(dst);
  }
}
