package app.render;

/**
 * A node read from a run of member records; header is the member header attached to it.
 */
class BaseInfo {
    MemberHeader header;
}
