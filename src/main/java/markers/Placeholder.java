/*
 * Empty package-private abstract class with no members.
 */
package markers;

abstract class Placeholder
{
}
