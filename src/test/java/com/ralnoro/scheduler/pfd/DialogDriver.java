package com.ralnoro.scheduler.pfd;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the editor from tests: runs a task on the event thread and answers the modal dialogs it
 * opens, in order, by filling their fields and pressing their own buttons.
 */
class DialogDriver
{
	/**
	 * An answer to one dialog.
	 */
	interface Answer
	{
		void answer(JDialog dialog) throws Exception;
	}

	/**
	 * Runs the task on the event thread, answers the dialogs it opens and waits for it to end.
	 */
	static void run(final Runnable task, Answer... answers) throws Exception
	{
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeLater(() -> {
			try
			{
				task.run();
			}
			catch (Throwable t)
			{
				failure[0] = t;
			}
			finally
			{
				done.countDown();
			}
		});
		for (Answer answer : answers)
		{
			JDialog dialog = waitForDialog();
			SwingUtilities.invokeAndWait(() -> {
				try
				{
					answer.answer(dialog);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
			for (int i = 0; i < 200 && dialog.isShowing(); i++)
			{
				Thread.sleep(25);
			}
		}
		if (!done.await(10, TimeUnit.SECONDS))
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog)
				{
					SwingUtilities.invokeAndWait(() -> w.dispose());
				}
			}
			fail("the task did not end: a dialog was left unanswered");
		}
		if (failure[0] != null)
		{
			throw new AssertionError(failure[0]);
		}
	}

	/**
	 * @return an answer that presses the button with this text
	 */
	static Answer press(final String button)
	{
		return dialog -> click(dialog, button);
	}

	/**
	 * @return an answer that checks the option pane's message contains the text, then presses OK
	 */
	static Answer message(final String text)
	{
		return dialog -> {
			JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
			String shown = String.valueOf(pane.getMessage());
			if (!shown.contains(text))
			{
				fail("message \"" + shown + "\" lacks \"" + text + "\"");
			}
			click(dialog, "OK");
		};
	}

	/**
	 * Presses the button with this text inside the container.
	 */
	static void click(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
			{
				((AbstractButton) child).doClick();
				return;
			}
			if (child instanceof Container && find((Container) child, text) != null)
			{
				click((Container) child, text);
				return;
			}
		}
		fail("no button " + text);
	}

	/**
	 * @return the component with this name, or a button with this text, inside the container
	 */
	static Component find(Container c, String name)
	{
		for (Component child : c.getComponents())
		{
			if (name.equals(child.getName()) || (child instanceof AbstractButton && name.equals(((AbstractButton) child).getText())))
			{
				return child;
			}
			Component found = (child instanceof Container) ? find((Container) child, name) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private static JDialog waitForDialog() throws InterruptedException
	{
		for (int i = 0; i < 400; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing())
				{
					return (JDialog) w;
				}
			}
			Thread.sleep(25);
		}
		fail("no dialog opened");
		return null;
	}
}
