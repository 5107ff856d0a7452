package app.render;

/**
 * Record of type 161 without content.
 * <P>
 * This is an internal class used to generate records. It can not be used
 * by a client.
 * </P>
 */
class EmptyRecord extends Base {

	EmptyRecord() {
		// Only the type is set here.
		setType(161);
	}
}
