/**
 * Holds the interface strings, one row per four-letter key followed by one translation per entry
 * of localeIds in the same order, here English then Russian. The static initializer creates the
 * Device and loads both tables into it, and lookup passes a key to the Device's translate.
 * initialize can be called again to load the same tables anew.
 */
public final class LocaleStrings
{
    private static Device	engine;
    /**
     * The column order of translations in each strings row follows this array, so adding a locale
     * means adding an id here and a string to every row.
     */
    public  static final int	localeIds[] = {
	1033,
	1049
    };

    /**
     * Each row is {key, text for the first id, text for the second id}; the row keyed abtx holds
     * null in place of its second translation.
     */
    public  static final String		strings[][] = {
	{"appl", "Integral",
		 "Интеграл"			},
	{"gtpl", "Getting playlist...",
		 "Обновление списка..."		},
	{"svpl", "Saving playlist...",
		 "Сохранение списка..."		},
	{"mrsn", "Mark as new",
		 "Новый"			},
	{"mrsp", "Mark as played",
		 "Прослушанный"			},
	{"mran", "Mark all as new",
		 "Все новые"			},
	{"fsn1", "File system of this device",
		 "Файловая система этого"	},
	{"fsn2", "is not supported",
		 "устройста не поддерживается"	},

	{"mnmm", "Main menu",
		 "Главное меню"			},
	{"mnou", "Interface options",
		 "Настройка интерфейса"		},
	{"mnop", "Player options",
		 "Настройка плеера"		},
	{"mnlc", "Lock (*)",
		 "Заблокировать (*)"		},
	{"mnrp", "Reload playlist",
		 "Обновить список файлов"	},
	{"mnsl", "System log",
		 "Системный журнал"		},
	{"mnqt", "Quit",
		 "Выход"			},
	{"mnab", "About",
		 "О программе"			},

	{"abtx", "Sample Dev, 2006\nE-mail: dev@mail.example",
							null	},

	{"opsh", "Shuffle",
		 "Случайный порядок"		},
	{"opws", "With subdirectories",
		 "С подкаталогами"		},
	{"opex", "Modify extensions",
		 "Расширения файлов"		},
	{"opdr", "Modify directories",
		 "Каталоги"			},
	{"opml", "Get list from file",
		 "Список из файла"		},
	{"oppm", "Playlist file",
		 "Файл списка:"			},
	{"opas", "Autostart playback",
		 "Автостарт"			},
	{"opbs", "Background support",
		 "Фоновый режим"		},

	{"ouan", "Animation",
		 "Анимация"			},
	{"oubt", "Backlight timeout",
		 "Подсветка"			},
	{"oubg", "Background",
		 "Цвет фона"			},
	{"oufg", "Foreground",
		 "Цвет текста"			},
	{"oulg", "Language",
		 "Язык"				},
	{"oula", "Auto",
		 "Автоматически"		},
	{"oule", "English",
		 "Английский"			},
	{"oulr", "Russian",
		 "Русский"			},
	{"oulc", "Lock screen",
		 "Экран блокировки"		},

	{"tsec", "sec",
		 "сек"				},
	{"tmin", "min",
		 "мин"				},
	{"toff", "Off",
		 "Всегда"			},

	{"cblk", "Black",
		 "Черный"			},
	{"cred", "Red",
		 "Красный"			},
	{"cgrn", "Green",
		 "Зеленый"			},
	{"cblu", "Blue",
		 "Синий"			},
	{"cwht", "White",
		 "Белый"			},

	{"crnd", "Random",
		 "Случайно"			},
	{"cinv", "Invert",
		 "Инверсия"			},

	{"geok", "Ok",
		 "Ок"				},
	{"geca", "Cancel",
		 "Отмена"			},
	{"geof", "Off",
		 "Нет"				},

	{"sead", "Add...",
		 "Добавить..."			},
	{"seac", "Add copy...",
		 "Добавить копию..."		},
	{"seed", "Edit...",
		 "Редактировать..."		},
	{"sede", "Delete",
		 "Удалить"			},

	{"tett", "Text input",
		 "Ввод текста"			},

	{"save", "Save",
		 "Сохранить"			},
	{"back", "Back",
		 "Назад"			},

	{"lsnx", "Next (8)",
		 "Следующий (8)"		},
	{"lsst", "Stop/start (0)",
		 "Стоп/старт (0)"		},
	{"lsun", "Unlock (*)",
		 "Разблокировать (*)"		},
	{"lsse", "Clock with seconds",
		 "Часы с секундами"		},
	{"lsal", "Auto-lock",
		 "Автоблокировка"		},
	{"lscl", "Color",
		 "Цвет"				},
	{"lscb", "Black on white",
		 "Черный на белом"		},
	{"lscw", "White on black",
		 "Белый на черном"		},
	{"lscn", "Don't change",
		 "Не менять"			},

	{"titt", "Track information",
		 "Информация о тэгах"		},
    };

    static {
	// Created before initialize runs, since initialize and lookup both call into it.
	engine = new Device();

	initialize();
    }

    public static final void initialize()
    {
	// Hands over both arrays together; how keys are matched and which column is chosen is left to
	// Device.
	engine.load(localeIds, strings);
    }

    public static final String lookup(String name)
    {
	return engine.translate(name);
    }
}
