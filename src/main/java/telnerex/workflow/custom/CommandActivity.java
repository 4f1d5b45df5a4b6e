/*
 * Declares an empty class with no fields or methods.
 */
package telnerex.workflow.custom;

public class CommandActivity
{
}
