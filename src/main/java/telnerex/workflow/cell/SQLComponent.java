package telnerex.workflow.cell;

/**
 * An activity whose inputs hold an SQL batch (query and CommCell), edited by the SQL batch pane.
 */
public interface SQLComponent extends SQLDefinition, InputComponent {
}
