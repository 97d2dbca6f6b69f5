window.i18n = ${i18n};
