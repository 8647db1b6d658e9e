/*
 * Checks that TestLMDB.main prints output ending with the p2 line and leaves keys p1 and p3 absent
 * from database "test" in directory "test", and that s2bb and bb2s round-trip non-ASCII text.
 */
package zalbevia.lmdb;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.lmdbjava.Dbi;
import org.lmdbjava.Env;
import org.lmdbjava.Txn;

public class TestLMDBTest {
  @Test
  public void mainLeavesOnlyP2() throws Exception {
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out));
    try {
      TestLMDB.main(new String[0]);
    } finally {
      // Restoring in finally keeps a throwing main from leaving later tests printing into the
      // buffer.
      System.setOut(stdout);
    }
    assertTrue(out.toString().endsWith("p2: Person 2" + System.lineSeparator()));

    // Opening a named database requires setMaxDbs of at least one.
    try (Env<ByteBuffer> env = Env.create().setMaxDbs(1).open(new File("test"))) {
      Dbi<ByteBuffer> dbi = env.openDbi("test");
      try (Txn<ByteBuffer> txn = env.txnRead()) {
        assertNull(dbi.get(txn, TestLMDB.s2bb("p1")));
        assertNull(dbi.get(txn, TestLMDB.s2bb("p3")));
      }
    }
  }

  @Test
  public void multiByteTextRoundTrips() {
    // The last two chars form a surrogate pair, one character outside the Basic Multilingual
    // Plane.
    String s = "\u00e9\u20ac\ud834\udd1e";
    assertEquals(s, TestLMDB.bb2s(TestLMDB.s2bb(s)));
  }
}
