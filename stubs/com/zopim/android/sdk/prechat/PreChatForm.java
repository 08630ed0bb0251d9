// Stand-in for the Zopim chat SDK's PreChatForm: which fields the chat screen asks for before
// the chat starts.
package com.zopim.android.sdk.prechat;

/**
 * Only the name, department and message fields are kept here, while the SDK's pre-chat form also
 * has email and phone number fields.
 */
public class PreChatForm {

    public enum Field {
        NOT_REQUIRED,
        OPTIONAL_EDITABLE,
        REQUIRED_EDITABLE
    }

    private final Field name;
    private final Field department;
    private final Field message;

    private PreChatForm(Field name, Field department, Field message) {
        this.name = name;
        this.department = department;
        this.message = message;
    }

    public Field getName() {
        return name;
    }

    public Field getDepartment() {
        return department;
    }

    public Field getMessage() {
        return message;
    }

    public static class Builder {

        private Field name = Field.NOT_REQUIRED;
        private Field department = Field.NOT_REQUIRED;
        private Field message = Field.NOT_REQUIRED;

        public Builder name(Field field) {
            this.name = field;
            return this;
        }

        public Builder department(Field field) {
            this.department = field;
            return this;
        }

        public Builder message(Field field) {
            this.message = field;
            return this;
        }

        public PreChatForm build() {
            return new PreChatForm(name, department, message);
        }
    }
}
