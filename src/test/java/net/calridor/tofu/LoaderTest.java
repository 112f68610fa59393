/*
 * Checks that Loader creates objects from class names, that getTask returns an instance only for a
 * task class, and that an unknown class gives null.
 */
package net.calridor.tofu;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import net.calridor.tofu.tasks.TestTask;

import org.junit.Test;

public class LoaderTest {

	@Test
	public void createsObjectsAndTasksByClassName() {
		assertTrue(Loader.getObject("java.util.ArrayList") instanceof ArrayList);
		assertTrue(new Loader().getTask("net.calridor.tofu.tasks.TestTask") instanceof TestTask);
		assertNull(Loader.getObject("no.such.Class"));
		assertNull(new Loader().getTask("java.util.ArrayList"));
	}
}
