/*
 * Strips two leading characters from args[0] in place, then resets host to its root.
 */
package app.render;

class CommandHandler extends Handler {

	public CommandHandler(Host host) {
		this.host = host;
	}

	@Override
	public int handle(String[] args) {
		args[0] = args[0].substring(2);
		host.reset();
		host.current = host.root;

		return 1;
	}
}
